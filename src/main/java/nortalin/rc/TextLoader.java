package nortalin.rc;

import java.io.InputStream;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public final class TextLoader {
    // последовательность русских букв для декодирования русского текста
    private static String cyrillicChars = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя-";

    // символы, которыми по очереди кодируются русские буквы; читаются из файла /charset
    private static String charset = "";

    // читает из файла /charset таблицу кодировки
    public static void loadCharset() {
        try {
            // startApp calls this before StepMenu.initialize because transliterate reads charset.
            // getClass() only supplies getResourceAsStream, and the absolute path makes the class
            // irrelevant.
            charset = readStream(charset.getClass().getResourceAsStream("/charset"));
            System.out.println(charset);
        } catch (Exception e) {}
    }

    // в содержимого файла text.txt запихивает все в форму и разбивает по @
    public static void loadFormContent(Form f, String path) {
        try {
            System.out.println(path + "text.txt");
            String src = transliterate(readStream(f.getClass().getResourceAsStream(path + "text.txt")));
            StringBuffer str = new StringBuffer();
            int imgCounter = 0;
            for (int i = 0; i < src.length(); i++) {
                char c = src.charAt(i);
                if (c != '@')
                    str.append(c);
                else { // если встречается @, форма заполняется изображением path+imgCounter+.png, далее заполняется единственным StringItem'ом и т.д.
                    // The counter rises before use, so the first @ loads 1.png. For example,
                    // "a@b@c" gives "a", 1.png, "b", 2.png, "c".
                    imgCounter++; // увеличиваем счетчик изображений
                    f.append(str.toString()); // выводим набранное до конца текущего абзаца
                    str.setLength(0); // очищаем StringBuffer
                    // If an image is missing, the exception leaves the loop, and the remaining
                    // text is not appended.
                    f.append(Image.createImage(path + Integer.toString(imgCounter) + ".png")); // вставляем очередную картинку
                }
            }
            if (str.length() > 0) // если текст не заканчивается @
                f.append(str.toString()); // добавление форме StringItem из оставшегося текста
        } catch (Exception e) {}
    }

    // читает данные из потока до конца, формируя сплошную строку
    private static String readStream(InputStream in) {
        int b = 0; // здесь будет храниться код очередного байта. изначально ноль, чтобы войти в цикл
        StringBuffer str = new StringBuffer(); // здесь набирается текст
        while (b != -1) { // код означает, что данные закончились
            try {
                b = in.read(); // читаем следующий байт
            } catch (Exception e) {
                return "";
            }
            str.append((char)b); // добавляем байт как символ
        }
        try {
            in.close(); // поток прочитан до конца, освобождаем его
        } catch (Exception e) {}
        // An empty stream leaves only that end char here, so the result is "".
        str.deleteCharAt(str.length() - 1); // удаляем символ, добавленный для конца потока (-1)
        return str.toString(); // возвращаем строку
    }

    // эта штука заменяет вхождения символов из первой строки на соответствующие им символы из второй (для заданных списков)
    private static String transliterate(String src) {
        // The char at position i of charset maps to position i of cyrillicChars, so charset must
        // not be longer than that list.
        for (int i = 0; i < charset.length(); i++)
            src = src.replace(charset.charAt(i), cyrillicChars.charAt(i));
        return src;
    }
}
