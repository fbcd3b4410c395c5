package app.gallery.video;

public abstract class BaseVideoPage extends Vending.BaseScreen {

    /**
     * Adds nothing beyond the superclass start.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

}
