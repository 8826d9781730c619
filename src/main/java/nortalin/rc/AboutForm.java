package nortalin.rc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public final class AboutForm extends Form implements CommandListener, ItemCommandListener {
    private Displayable previous = null; // экран, с которого была вызвана текущая форма

    private MIDlet midlet = null; // для доступа к методам midlet'а из формы

    private final Command siteCommand = new Command("На сайт", Command.ITEM, 1); // переход на сайт

    // конструктор. text - текст
    public AboutForm(String text, MIDlet midlet) {
        super("О программе");
        // The list command always returns to the step list, whatever screen showed this form.
        previous = StepMenu.stepList;
        this.midlet = midlet;
        // This is the same Command object as on the step forms; the handler below compares by
        // identity, so a new Command here would not be recognised.
        addCommand(StepMenu.listCommand);

        append(text);
        StringItem si = new StringItem("", "cube-guide.example", Item.HYPERLINK);
        // Selecting the hyperlink item fires siteCommand through this form's item listener.
        si.setDefaultCommand(siteCommand);
        si.setItemCommandListener(this);
        si.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM)); // с подчеркиванием
        append(si);

        setCommandListener(this);
    }

    // обработчик комманд для формы
    public final void commandAction(Command command, Displayable d) {
       if (command == StepMenu.listCommand) // вернуться к списку шагов
           Display.getDisplay(midlet).setCurrent(previous);
    }

    // обработчик комманд для StringItem
    public final void commandAction(Command command, Item item) {
        if (command == siteCommand) // перейти на сайт
            try {
                // Any exception, such as the platform being unable to open the URL, is dropped, so
                // this form stays on screen.
                midlet.platformRequest("http://cube-guide.example");
            } catch (Exception e) {}
    }
}
