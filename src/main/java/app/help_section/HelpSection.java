package app.help_section;

import android.content.Context;

import ids.IndexId;
import res.Text;

/** Represents an individual section on the help view pager. */
class HelpSection
{
    private final int sectionId;
    private final int index;
    private final String title;


    HelpSection
    (
            Context context, int sectionId,
            IndexId index, Text title
    )
    {
        super();

        Text noString = Text._NO_STRING_;
        this.sectionId = sectionId;
        // A null index falls back to 0.
        this.index = index == null ? 0 : index.value;
        // title must not be null. The string is resolved once with the given context, so it keeps
        // the locale in use at construction.
        this.title = context.getString(title.id);
    }

    /** Returns the section identifier. */
    int getSectionId()
    { return this.sectionId; }

    /** Gets the section index. */
    int getIndex()
    { return this.index; }

    /** Returns the localized section title. */
    public String getTitle()
    { return title; }
}
