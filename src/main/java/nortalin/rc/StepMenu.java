package nortalin.rc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

// класс меню. синглетон, инициализация при вызове метода initialize, вывод форм - метод show
public final class StepMenu implements CommandListener {
    private static Display display; // для отображения форм

    private static AboutForm aboutForm; // форма с информацией о программе

    // список шагов
    public static List stepList = new List("Сборка по шагам", List.IMPLICIT);

    // массив форм с текстом каждого шага.
    private static Form[] stepForms = new Form[8];

    private static StepMenu menu = new StepMenu(); // экземпляр меню
    private static int currentStep = -1; // индекс текущего шага, -1 - отображается стартовая форма (список)

    // команды
    private static Command exitCommand = new Command("Выход", Command.EXIT, 1);
    private static Command nextCommand = new Command("Дальше", Command.HELP, 2);
    private static Command backCommand = new Command("Назад", Command.HELP, 3);
    public static Command listCommand = new Command("Список", Command.BACK, 1);
    private static Command helpCommand = new Command("Справка", Command.HELP, 1); // для вывода справки

    // инициализация меню и форм шагов
    public static void initialize(Display disp) {
        display = disp;
        aboutForm = new AboutForm("Rubik's Cube 1.0\n©2011, Sample Dev\nИнструкция по сборке кубика Рубика за 7 шагов. Текст и изображения взяты с сайта", RCMain.instance);

        // добавляем названия шагов в список и сами формы в массив
        for (int i = 0; i <= 7; i++) {
            // Index 0 is the introduction and 1..7 are steps, so list position, array index and
            // the data folder number stay equal.
            stepList.append(i == 0 ? "Введение" : "Шаг " + Integer.toString(i), null);

            // создаем форму под данный шаг
            stepForms[i] = new Form(stepList.getString(i));
            // Failures inside the loader are swallowed, so a missing file leaves the form with
            // whatever was appended before it.
            TextLoader.loadFormContent(stepForms[i], "/data/step" + Integer.toString(i) + "/"); // добавить текст из текстового файла

            // добавляем комманды
            stepForms[i].addCommand(listCommand);
            if (i < 7) // для текущего шага задается еще и кнопка "Далее", кроме последнего
                stepForms[i].addCommand(nextCommand);
            if (i > 0) // можно перейти и на предыдущий шаг
                stepForms[i].addCommand(backCommand);
            // One shared listener serves every form, so currentStep is the only record of the
            // shown step.
            stepForms[i].setCommandListener(menu); // задаем текущий экземпляр меню как обработчик комманд
        }

        stepList.addCommand(exitCommand);
        stepList.addCommand(helpCommand);
        stepList.setCommandListener(menu);
    }

    // отображает главное меню
    public static void show() {
        display.setCurrent(stepList);
    }

    // обработчик комманд меню
    public final void commandAction(Command command, Displayable d) {
       if (command == exitCommand) { // выход
           RCMain.exit();
       }

       else if (command.getCommandType() == Command.SCREEN) { // выбор конкретного шага в списке
           currentStep = stepList.getSelectedIndex();
           display.setCurrent(stepForms[currentStep]);
       }

       else if (command == listCommand) { // вернемся к главному меню
           // -1 means the list is shown. Next and back are never added to the list, so this value
           // is never stepped from.
           currentStep = -1; // сбрасываем индекс текущего шага
           display.setCurrent(stepList);
       }

       else if (command == nextCommand) { // на следующий шаг (доступно, только если текущий не последний)
           // This relies on currentStep holding the index of the shown form. Next exists only on
           // forms 0..6, so the result stays at most 7.
           currentStep++;
           display.setCurrent(stepForms[currentStep]);
       }

       else if (command == backCommand) { // на предыдущий шаг (недоступно только на первом шаге)
           // Back exists only on forms 1..7, so the result never drops below 0.
           currentStep--;
           display.setCurrent(stepForms[currentStep]);
       }

       else if (command == helpCommand) { // вывод форма с информацией о приложении
           display.setCurrent(aboutForm);
       }
    }
}
