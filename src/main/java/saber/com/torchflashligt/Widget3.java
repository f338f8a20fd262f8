package saber.com.torchflashligt;

/**
 * Home-screen widget with its own layout; its button toggles the LED as Widget's does.
 */
public class Widget3 extends Widget {

    public Widget3() {
        super(R.layout.widget3, R.id.mainbtn3);
    }

}
