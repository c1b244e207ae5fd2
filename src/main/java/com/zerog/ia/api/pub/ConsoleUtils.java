package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.InstallConsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
 * Prompts and answers of the console installer. Output goes to IASys.out; answers are read as
 * lines from one reader shared by the whole run. Every answer is trimmed, and "back" (any case)
 * at any prompt throws PreviousRequestException. At the end of input an empty answer is taken
 * where one is accepted; otherwise the installation is aborted with status 1.
 */
public class ConsoleUtils
{
    /**
     * Console width in columns.
     */
    private static final int WIDTH = 79;

    private static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Reads the answers from reader from now on (System.in by default); tests feed text here.
     */
    public static synchronized void setInput(Reader reader)
    {
        in = (reader instanceof BufferedReader) ? (BufferedReader) reader : new BufferedReader(reader);
    }

    /**
     * Prints text word-wrapped at spaces to the console width, keeping its own line breaks; a word
     * longer than the width stays whole. Null prints an empty line.
     */
    public void wprintln(String text)
    {
        IASys.out.println(wrap(text));
    }

    public String promptAndGetValue(String prompt) throws PreviousRequestException
    {
        return promptAndGetValue(prompt, true);
    }

    /**
     * Asks for one line. With valueRequired an empty answer asks again; without it "" is returned.
     */
    public String promptAndGetValue(String prompt, boolean valueRequired) throws PreviousRequestException
    {
        while (true)
        {
            ask(prompt);
            String answer = readAnswer();
            if (answer == null)
            {
                if (valueRequired)
                {
                    endOfInput();
                }
                return "";
            }
            if (answer.length() > 0 || !valueRequired)
            {
                return answer;
            }
        }
    }

    /**
     * Asks until the answer is Y, YES, N or NO (any case); there is no default.
     */
    public boolean promptAndYesNoChoice(String prompt) throws PreviousRequestException
    {
        while (true)
        {
            IASys.out.print(wrap(prompt) + " (Y/N): ");
            String answer = readAnswer();
            if (answer == null)
            {
                endOfInput();
                return false;
            }
            answer = answer.toUpperCase();
            if (answer.equals("Y") || answer.equals("YES"))
            {
                return true;
            }
            if (answer.equals("N") || answer.equals("NO"))
            {
                return false;
            }
        }
    }

    public int createChoiceListAndGetValue(String prompt, Vector choices, int defaultIndex) throws PreviousRequestException
    {
        String[] rows = new String[choices.size()];
        for (int i = 0; i < rows.length; i++)
        {
            Object choice = choices.elementAt(i);
            rows[i] = (choice == null) ? null : choice.toString();
        }
        return createChoiceListAndGetValue(prompt, rows, defaultIndex);
    }

    /**
     * Lists the choices numbered from 1, the default marked "->". A null or blank choice is a
     * separator: an empty line, with no number, that cannot be chosen. Returns the index of the
     * chosen element in choices. An empty answer takes defaultIndex when it is a choosable row;
     * otherwise, like a wrong number, it asks again.
     */
    public int createChoiceListAndGetValue(String prompt, String[] choices, int defaultIndex) throws PreviousRequestException
    {
        int[] indexOfRow = new int[choices.length];
        int rowCount = 0;
        int defaultRow = 0;
        for (int i = 0; i < choices.length; i++)
        {
            if (choices[i] == null || choices[i].trim().length() == 0)
            {
                IASys.out.println();
                continue;
            }
            indexOfRow[rowCount++] = i;
            if (i == defaultIndex)
            {
                defaultRow = rowCount;
            }
            IASys.out.println((i == defaultIndex ? "->" : "  ") + rowCount + "- " + choices[i]);
        }
        IASys.out.println();
        String question = (defaultRow > 0) ? prompt + " (DEFAULT: " + defaultRow + ")" : prompt;
        while (true)
        {
            ask(question);
            String answer = readAnswer();
            if (answer == null || answer.length() == 0)
            {
                if (defaultRow > 0)
                {
                    return defaultIndex;
                }
                if (answer == null)
                {
                    endOfInput();
                    return defaultIndex;
                }
                continue;
            }
            try
            {
                int row = Integer.parseInt(answer);
                if (row >= 1 && row <= rowCount)
                {
                    return indexOfRow[row - 1];
                }
            }
            catch (NumberFormatException e)
            {
            }
            IASys.out.println("Please enter a number from 1 to " + rowCount + ".");
        }
    }

    /**
     * Prints prompt and waits for a line.
     */
    public void enterToContinue(String prompt) throws PreviousRequestException
    {
        ask(prompt);
        readAnswer();
    }

    /**
     * enterToContinue with the localized GenericConsoleStrings.enterToContinue prompt.
     */
    public void enterToContinue() throws PreviousRequestException
    {
        enterToContinue(InstallConsole.cccp.getValue("GenericConsoleStrings.enterToContinue"));
    }

    /**
     * Prints the wrapped prompt and leaves the cursor after it, with ": " unless it ends in ':'.
     */
    private static void ask(String prompt)
    {
        String text = wrap(prompt);
        IASys.out.print(text.endsWith(":") ? text + " " : text + ": ");
    }

    /**
     * The next answer, trimmed, or null at the end of input.
     */
    private static String readAnswer() throws PreviousRequestException
    {
        IASys.out.flush();
        String answer;
        try
        {
            synchronized (ConsoleUtils.class)
            {
                answer = in.readLine();
            }
        }
        catch (IOException e)
        {
            answer = null;
        }
        if (answer == null)
        {
            return null;
        }
        answer = answer.trim();
        if (answer.equalsIgnoreCase("back"))
        {
            throw new PreviousRequestException();
        }
        return answer;
    }

    /**
     * No answer can come any more: the installation ends.
     */
    private static void endOfInput()
    {
        InstallConsole.cccp.abortInstallation(1);
    }

    private static String wrap(String text)
    {
        if (text == null)
        {
            return "";
        }
        StringBuffer wrapped = new StringBuffer();
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++)
        {
            if (i > 0)
            {
                wrapped.append('\n');
            }
            String line = lines[i];
            while (line.length() > WIDTH)
            {
                int cut = line.lastIndexOf(' ', WIDTH);
                if (cut <= 0)
                {
                    cut = line.indexOf(' ', WIDTH);
                }
                if (cut <= 0)
                {
                    break;
                }
                wrapped.append(line.substring(0, cut)).append('\n');
                line = line.substring(cut + 1);
            }
            wrapped.append(line);
        }
        return wrapped.toString();
    }
}
