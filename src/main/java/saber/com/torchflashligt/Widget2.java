package saber.com.torchflashligt;

/**
 * Home-screen widget with its own layout; its button toggles the LED as Widget's does.
 */
public class Widget2 extends Widget {

    public Widget2() {
        super(R.layout.widget2, R.id.mainbtn2);
    }

}
