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
    private boolean started; // startApp вызывается снова после pauseApp
    public void startApp() {
        if (!started) { // таблица, меню и формы создаются только при первом запуске
            TextLoader.loadCharset();
            StepMenu.initialize(Display.getDisplay(this));
            started = true;
        }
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
