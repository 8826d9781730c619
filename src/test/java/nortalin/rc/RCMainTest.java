/*
 * Drives RCMain through MicroEmulator's headless launcher and checks its screens by pressing
 * commands on whatever Displayable is current. Before each test, start launches the MIDlet with
 * the compiled and test classes on its class path, keeps the DisplayAccess in the shared display
 * field and waits for the first screen. Navigation always runs the same way: a command is looked
 * up on the shown screen, sent through display.commandAction, and await polls until a different
 * screen appears. The last test reaches TextLoader through the MIDlet's own class loader and feeds
 * it test resources.
 */
package nortalin.rc;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;

// Each test starts RCMain in MicroEmulator, with its own MIDlet class loader, and works it
// through the display as the phone's keys do.
public class RCMainTest {
    /**
     * Set once per test in start; every helper reads the current screen through it.
     */
    private DisplayAccess display;

    @Before
    public void start() throws Exception {
        // Both directories are joined with the platform separator, so resources under
        // test-classes, such as the /split/ set, are visible to the MIDlet.
        Headless.main(new String[] {"--appclasspath",
                new File("target/classes").getAbsolutePath() + File.pathSeparator
                        + new File("target/test-classes").getAbsolutePath(),
                "nortalin.rc.RCMain"});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Passing null makes await return as soon as any screen is current.
        await(null);
    }

    // waits until the display shows something other than the given screen
    private Displayable await(Displayable before) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds; on timeout it returns
        // whatever is current, which may still be before or null, so the caller's assertion then
        // fails.
        for (int i = 0; i < 500 && (display.getCurrent() == null || display.getCurrent() == before); i++)
            Thread.sleep(10);
        return display.getCurrent();
    }

    /**
     * Reflection reaches non-public no-argument methods such as Displayable.getCommands and
     * Item.select; type must be the declaring class, since getDeclaredMethod does not search
     * superclasses.
     */
    private static Object call(Object target, Class type, String name) throws Exception {
        Method m = type.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }

    /**
     * Matches the exact label on the current screen and gives null when it is absent, which lets
     * tests check that a command is not offered.
     */
    private Command command(String label) throws Exception {
        for (Object c : (Vector) call(display.getCurrent(), Displayable.class, "getCommands"))
            if (((Command) c).getLabel().equals(label))
                return (Command) c;
        return null;
    }

    // presses the soft key with that label on the shown screen
    private Displayable press(String label) throws Exception {
        Displayable shown = display.getCurrent();
        Command c = command(label);
        // The message names the label and the screen title, so a failed lookup shows where it
        // happened.
        assertNotNull(label + " on " + shown.getTitle(), c);
        display.commandAction(c, shown);
        // A command that leaves the same screen current makes press wait out the full timeout.
        return await(shown);
    }

    private Form open(int entry) throws Exception {
        List list = (List) display.getCurrent();
        // Selecting the entry and then sending SELECT_COMMAND works like the select key on an
        // implicit list; the cast assumes every entry opens a Form.
        list.setSelectedIndex(entry, true);
        display.commandAction(List.SELECT_COMMAND, list);
        return (Form) await(list);
    }

    @Test
    public void startShowsTheListOfSteps() throws Exception {
        List list = (List) display.getCurrent();
        assertEquals("Сборка по шагам", list.getTitle());
        assertEquals(8, list.size());
        assertEquals("Введение", list.getString(0));
        for (int i = 1; i <= 7; i++)
            assertEquals("Шаг " + i, list.getString(i));
        assertNotNull(command("Выход"));
        assertNotNull(command("Справка"));
        // the phone pauses the app and starts it again: the list stays as it was
        MIDletAccess app = MIDletBridge.getMIDletAccess();
        app.pauseApp();
        app.startApp();
        assertEquals(8, list.size());
    }

    @Test
    public void eachStepShowsItsDecodedTextWithItsPicture() throws Exception {
        for (int i = 0; i <= 7; i++) {
            String entry = ((List) display.getCurrent()).getString(i);
            Form f = open(i);
            assertEquals(entry, f.getTitle());
            // Step forms hold text, picture, text, so k steps by 2 to check only the StringItems
            // at 0 and 2.
            assertEquals(i == 0 ? 1 : 3, f.size()); // the intro has no picture
            for (int k = 0; k < f.size(); k += 2) { // Cyrillic and ASCII only, no Latin-1
                String text = ((StringItem) f.get(k)).getText();
                // The lookahead also demands a run of at least four Cyrillic letters, so text with
                // no Cyrillic in it fails.
                assertTrue(text, text.matches("(?s)(?=.*[\u0410-\u044f]{4})[\\x00-\\x7f\u0401\u0410-\u044f\u0451]+"));
            }
            if (i > 0)
                assertEquals(96, ((ImageItem) f.get(1)).getImage().getWidth());
            // Going back to the list lets the next pass read entry i+1 from it.
            press("Список");
        }
    }

    @Test
    public void nextAndBackStepThrough() throws Exception {
        open(0);
        assertNull(command("Назад"));
        for (int i = 1; i <= 7; i++)
            assertEquals("Шаг " + i, press("Дальше").getTitle());
        assertNull(command("Дальше"));
        // From Шаг 7, one press of Назад gives Шаг 6.
        assertEquals("Шаг 6", press("Назад").getTitle());
    }

    @Test
    public void listCommandReturnsToTheList() throws Exception {
        open(4);
        assertEquals("Сборка по шагам", press("Список").getTitle());
        // the step is picked afresh from the list
        assertEquals("Шаг 2", open(2).getTitle());
    }

    @Test
    public void helpShowsTheAboutFormAndReturns() throws Exception {
        Form about = (Form) press("Справка");
        assertEquals("О программе", about.getTitle());
        assertTrue(((StringItem) about.get(0)).getText().startsWith("Rubik's Cube 1.0"));
        assertEquals("cube-guide.example", ((StringItem) about.get(1)).getText());
        assertEquals("Сборка по шагам", press("Список").getTitle());
    }

    @Test
    public void selectingTheLinkHandsTheSiteToTheDevice() throws Exception {
        final StringBuffer messages = new StringBuffer();
        Message.addListener((level, title, text, e) -> messages.append(text));
        Item link = ((Form) press("Справка")).get(1);
        // MicroEmulator reports the resulting platform request as a Message, which the listener
        // above collects.
        assertEquals(Boolean.TRUE, call(link, Item.class, "select"));
        // Uses the same 500 × 10 ms polling as await, here waiting for the first message text.
        for (int i = 0; i < 500 && messages.length() == 0; i++)
            Thread.sleep(10);
        assertEquals("MIDlet requests that the device handle the following URL: http://cube-guide.example",
                messages.toString());
        // Handing the URL to the device leaves the about form on screen.
        assertEquals("О программе", display.getCurrent().getTitle());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        press("Выход");
        // Once the MIDlet exits, MicroEmulator's current MIDlet is its Launcher.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    // a@b@c@d with 1.png and 2.png but no 3.png: pictures in order, and the form ends at the
    // missing one.
    @Test
    public void textIsSplitAtEachAtUntilAPictureIsMissing() throws Exception {
        // Loading through the MIDlet's class loader makes the call use the classes the emulator
        // loaded, not the test's own copies.
        Class textLoader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader()
                .loadClass("nortalin.rc.TextLoader");
        Form f = new Form("");
        textLoader.getMethod("loadFormContent", Form.class, String.class).invoke(null, f, "/split/");
        // Traced: a, 1.png, b, 2.png, c make five items; d would need 3.png first, so nothing
        // after c is added. Image widths 1 and 2 show which picture landed where.
        assertEquals(5, f.size());
        assertEquals("a", ((StringItem) f.get(0)).getText());
        assertEquals(1, ((ImageItem) f.get(1)).getImage().getWidth());
        assertEquals("b", ((StringItem) f.get(2)).getText());
        assertEquals(2, ((ImageItem) f.get(3)).getImage().getWidth());
        assertEquals("c", ((StringItem) f.get(4)).getText());
    }
}
