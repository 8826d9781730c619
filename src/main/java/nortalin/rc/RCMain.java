package nortalin.rc;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RCMain extends MIDlet {
    public static RCMain instance; // экземпляр приложения для обратного доступа из классов

    public RCMain() {
        // Set before startApp runs, so StepMenu.initialize can pass it to AboutForm and exit() can
        // call notifyDestroyed from static code.
        instance = this;
    }    
    public void startApp() {
        TextLoader.loadCharset();
        StepMenu.initialize(Display.getDisplay(this));
        StepMenu.show();
    }
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
    public static void exit() {
        instance.notifyDestroyed();
    }
}
