package org.veldeza;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;
import java.util.Scanner;

import org.veldeza.exception.ConsoleNotSupportedException;

/**
 * A pure Java System.console replacement that has more features, such as animated printing, colored output and input helpers.
 */
public class Console {

	private int animationTime;
	private int line;

	/**
	 * The one Scanner that ask, read and pressEnter share, and the System.in it reads from.
	 */
	private Scanner scanner;
	private InputStream scannerInput;

	/**
	 * Volatile so that a thread reading it outside the lock in getInstance never sees a partly
	 * constructed Console.
	 */
	private static volatile Console instance;

	private Console(int animationTime) {
		this.animationTime = animationTime;
		// Default number of blank lines printed by clear().
		this.line = 20;
	}

	public static Console getInstance(int animationTime) {
		Console result = instance;

		// double-checked locking; the animation time is only used when the instance is first created
		if(instance == null) {
			synchronized (Console.class) {
				result = instance;

				if(result == null) {
					result = new Console(animationTime);
					instance = result;
				}
			}
		}

		return result;
	}

	/**
	 * Prints the string to the console.
	 * 
	 * @param text
	 * - The text to print.
	 * @param nextLine
	 * - Whether go next line after printing the text or not.
	 */
	public void print(String text, boolean nextLine) {
		this.printHelper(text, false, nextLine);
	}

	/**
	 * Prints the string to the console.
	 * 
	 * @param text
	 * - The text to print.
	 * @param nextLine
	 * - Whether go next line after printing the text or not.
	 * @param time
	 * - The printing animation time of this method.
	 */
	public void print(String text, boolean nextLine, int time) {
		// The given time replaces the shared animation time only for this call, and the previous
		// value is put back afterwards.
		int currentTime = this.getAnimationTime();
		this.setAnimationTime(time);
		this.printHelper(text, false, nextLine);
		this.setAnimationTime(currentTime);
	}

	/**
	 * Prints the elements of the string array to the console.
	 * 
	 * @param array
	 * - The array of the elements to print.
	 * @param elementNextLine
	 * - Whether print an element in next line or not.
	 * @param nextLine
	 * - Whether go next line after printing the text or not.
	 */
	public void printArray(String[] array,
						   boolean elementNextLine,
						   boolean nextLine) {
		this.printHelper(array, elementNextLine, nextLine);
	}

	/**
	 * Prints the elements of the string array to the console.
	 * 
	 * @param array
	 * - The array of the elements to print.
	 * @param elementNextLine
	 * - Whether print an element in next line or not.
	 * @param nextLine
	 * - Whether go next line after printing the text or not.
	 * @param time
	 * - The printing animation time of this method.
	 */
	public void printArray(String[] array,
						   boolean elementNextLine,
						   boolean nextLine,
						   int time) {
		int currentTime = this.getAnimationTime();
		this.setAnimationTime(time);
		this.printHelper(array, elementNextLine, nextLine);
		this.setAnimationTime(currentTime);
	}

	/**
	 * Prints a specific character n times.
	 * 
	 * @param c
	 * - The character to print.
	 * @param length
	 * - The number of times the character must print.
	 * @param nextLine
	 * - Whether go the next line after printing the characters.
	 */
	public void printCharacters(char c, int length, boolean nextLine) {
		// Each character goes through printHelper on its own, so each one gets the animation
		// delay.
		for(int i = 0; i < length; i++)
			this.printHelper(String.valueOf(c) , false, false);

		if(nextLine)
			this.printHelper("\n", false, false);
	}

	/**
	 * Prints the given string in red color that a user considers as error.
	 * 
	 * @param text
	 * - The text to print.
	 * @param nextLine
	 * - Whether go the next line after printing the text or not.
	 */
	public void printError(String text, boolean nextLine) {
		System.out.print("\033[0;31m");
		this.printHelper(text, true, nextLine);
		System.out.print("\033[0m");
	}

	/**
	 * Prints the given string in blue color that a user considers as information.
	 * 
	 * @param text
	 * - The text to print.
	 * @param nextLine
	 * - Whether go the next line after printing the text or not.
	 */
	public void printInformation(String text, boolean nextLine) {
		System.out.print("\033[0;34m");
		this.printHelper(text, false, nextLine);
		System.out.print("\033[0m");
	}

	/**
	 * Prints the given string in green color that a user considers as success.
	 * 
	 * @param text
	 * - The text to print.
	 * @param nextLine
	 * - Whether go the next line after printing the text or not.
	 */
	public void printSuccess(String text, boolean nextLine) {
		System.out.print("\033[0;32m");
		this.printHelper(text, false, nextLine);
		System.out.print("\033[0m");
	}

	/**
	 * Prints the given string in yellow color that a user considers as warning.
	 * 
	 * @param text
	 * - The text to print.
	 * @param nextLine
	 * - Whether go the next line after printing the text or not.
	 */
	public void printWarning(String text, boolean nextLine) {
		System.out.print("\033[0;33m");
		this.printHelper(text, false, nextLine);
		System.out.print("\033[0m");
	}
	
	/**
	 * Prints the given string in cyan color that a user considers as question and then waits the user to answer
	 * 
	 * @param text
	 * - The text to print.
	 * @param repeat
	 * - Whether repeat(forced answer) until user answers(Y or N, y or n) or not to the question.
	 */
	public int printQuestion(String text, boolean repeat) {
		System.out.print("\033[0;36m");
		int answer = this.ask(text, repeat);
		System.out.print("\033[0m");
		return answer;
	}

	/**
	 * Prints the given exception message in red color.
	 * 
	 * @param exception
	 * - The exception to print its message.
	 * @param nextLine
	 * - Whether go the next line after printing the text or not.
	 */
	public void printExceptionMessage(Exception exception, boolean nextLine) {
		System.out.print("\033[0;31m");
		this.printHelper(exception.getMessage(), true, nextLine);
		System.out.print("\033[0m");
	}

	/**
	 * Prints the given exception stack trace in red color.
	 * 
	 * @param exception
	 * - The exception to print its stack trace.
	 * @param nextLine
	 * - Whether go the next line after printing the text or not.
	 */
	public void printExceptionStackTrace(Exception exception, boolean nextLine) {

		String stackTrace = null;

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exception.printStackTrace(pw);

		// The whole trace, including causes, becomes one string so it is animated like any other
		// text.
		stackTrace = sw.toString(); // stack trace as a string

		System.out.print("\033[0;31m");
		this.printHelper(stackTrace, true, nextLine);
		System.out.print("\033[0m");
	}

	/**
	 * Prints the elements of array as list.
	 *
	 * @param list
	 * - Array of strings
	 * @param start
	 * - Phase or word that joins to the element of list
	 * @param number
	 * - Describes that if it's true every element will add a number(index + 1) at the start of the element
	 * @param nextLine
	 * - Describe if after printing the list go to the next line ot not
	 */
	public void printList(String[] list, String start, boolean number, boolean nextLine) {
		printList(list, start, number, nextLine, this.getAnimationTime());
	}

	/**
	 * Prints the elements of array as list.
	 *
	 * @param list
	 * - Array of strings
	 * @param start
	 * - Phase or word that joins to the element of list
	 * @param number
	 * - Describes that if it's true every element will add a number(index + 1) at the start of the element
	 * @param nextLine
	 * - Describe if after printing the list go to the next line ot not
	 * @param time
	 * - The printing animation time of this method.
	 */
	public void printList(String[] list, String start, boolean number, boolean nextLine, int time) {
		// A null list prints nothing and returns before the animation time is changed.
		if(Objects.isNull(list))
			return;

		int currentTime = this.getAnimationTime();
		this.setAnimationTime(time);

		for(int i = 0; i < list.length; i++){
			StringBuilder builder = new StringBuilder();

			if(!Objects.isNull(start))
				builder.append(start);

			if(number)
				builder.append("[").append(i + 1).append("] ");

			builder.append(list[i]);

			// The entry is wrapped in a one-element array so it prints whole with println after
			// one delay, each entry on its own line. With start "- " and numbering, the first
			// entry prints as "- [1] first".
			this.printHelper(new String[]{builder.toString()},false, false);
		}

		if(nextLine)
			this.printHelper("\n", false, false);

		this.setAnimationTime(currentTime);
	}

	/**
	 * Asks a yes or no(Y or N, y or n) user and returns the number of the option he chose.
	 *
	 * @param message
	 * - The text that displays to user and asks question
	 * @param repeat
	 * - Whether repeat(forced answer) until user answers(Y or N, y or n) or not to the question.
	 */
	public int ask(String message, boolean repeat){
		return this.ask(message, new String[]{"Y", "N"}, false, repeat);
	}

	/**
	 * Shows different options(to choose one of them) to user and returns the number of the option he chose.
	 *
	 * @param options
	 * - Array of the options
	 * @param message
	 * - The text that displays to user and asks question
	 * @param caseSensitive
	 * - Whether differentiate between upper case and lower case when reading the input or not
	 * @param repeat
	 * - Whether repeat(forced answer) until user answers(Y or N, y or n) or not to the question.
	 */
	public int ask(String message, String[] options, boolean caseSensitive, boolean repeat) {
		// An empty array is rejected before any prompt is shown. A null array also fails here,
		// when its length is read.
		if(options.length == 0){
			throw new NullPointerException("The options array is empty.");
		}

		StringBuilder builder = null;
		String answer = null;

		Scanner scanner = this.getScanner();

		do{
			builder = new StringBuilder(message + "? [");
			for(int i=0; i<options.length; i++) {
				builder.append(options[i]);

				if(i + 1 < options.length)
					builder.append(",");
			}

			builder.append("] ");

			this.printHelper(builder.toString(), false, false);

			// Each prompt reads one whole line. Options are checked in order and the first match
			// wins, so with duplicate options the lower number is returned.
			answer = scanner.nextLine();

			for(int i=0; i<options.length; i++){
				if(caseSensitive){
					if(answer.equals(options[i]))
						return i + 1;
				}else{
					if(answer.equalsIgnoreCase(options[i])){
						// Results are 1-based; for the default Y/N prompt, "y" returns 1 and "n"
						// returns 2.
						return i + 1;
					}
				}
			}

		}while(repeat);

		// Without repeat, a single unmatched answer returns -1. With repeat, the loop ends only on
		// a match.
		return -1;
	}

	/**
	 * Clear the console
	 */
	public void clear() {
		// Clearing only pushes old text up with getLine() blank lines, 20 unless setLine changed
		// it.
		this.clear(this.getLine());
	}

	/**
	 * Clear the certain amount of lines in console
	 *
	 * @param line
	 * - The amount of the lines to clear
	 */
	public void clear(int line) {
		// A count of zero or less prints nothing.
		for(int i = 0; i < line; i++)
			this.printHelper("\n", false, false);
	}

	/**
	 * Pauses the code and until user presses the enter button doesn't continue
	 *
	 * @param before
	 * - Whether print a new line or not before printing the "Press enter to continue!..." message to console
	 * @param after
	 * - Whether print a new line or not after pressing the enter button
	 */
	public void pressEnter(boolean before, boolean after) {
		Scanner scanner = this.getScanner();

		if(before)
			this.printHelper("\n", false, false);

		this.printHelper("Press enter to continue!...", false, false);
		scanner.nextLine(); //press enter key

		if(after)
			this.printHelper("\n", false, false);
	}

	/**
	 * Reads user input from console.
	 * 
	 * @param text
	 * - The message that displays to user before reading the input.
	 * @param trim
	 * - Whether trim the input that user has entered or not.
	 */
	public String read(String text, boolean trim) {
		return this.read(text, trim, 0, -1);
	}

	/**
	 * Reads user input from console.
	 * 
	 * @param text
	 * - An string that displays to user before reading the input.
	 * @param trim
	 * - Whether trim the input that user has entered or not.
	 * @param textMode
	 * - Value that describes the text mode. 0 -> unchanged text mode(normal), 1 -> uppercase, -1 -> lowercase.
	 */
	public String read(String text, boolean trim, int textMode) {
		return this.read(text, trim, textMode, -1);
	}

	/**
	 * Reads user input from console.
	 *
	 * @param text
	 * - An string that displays to user before reading the input.
	 * @param trim
	 * - Whether trim the input that user has entered or not.
	 * @param textMode
	 * - Value that describes the text mode. 0 -> unchanged text mode(normal), 1 -> uppercase, -1 -> lowercase.
	 * @param length
	 * - The maximum number of first characters to keep from the input; values of 0 or less keep the whole input.
	 */
	public String read(String text, boolean trim, int textMode, int length) {
		Scanner scanner = this.getScanner();
		String value = null;

		this.printHelper(text, false, false);
		value = scanner.nextLine();

		if(trim)
			value = value.trim();

		// Any textMode other than -1 or 1 leaves the text's case as entered.
		switch(textMode) {
			case -1:
				value = value.toLowerCase();
				break;
			case 1:
				value = value.toUpperCase();
				break;
		}

		// Only the first length characters are kept; length 3 on "secret" gives "sec". A length
		// beyond the input keeps all of it. Trim and case change run first, so the count applies
		// to the result of those steps.
		if(length > 0) {

			if(length > value.length())
				length = value.length();

			StringBuilder builder = new StringBuilder();
			char[] array = value.toCharArray();

			for(int i = 0; i < length; i++)
				builder.append(array[i]);

			value = builder.toString();
		}

		return value;
	}

	/**
	 * Reads user password input from the system console without displaying it.
	 * Throws ConsoleNotSupportedException if the system console is not available.
	 * 
	 * @param text
	 * - The message that displays to user before reading the input.
	 * @param trim
	 * - Whether trim the input that user has entered or not.
	 */
    public String readPassword(String text, boolean trim) {
    	return this.readPassword(text, trim, 0, -1);
	}

	/**
	 * Reads user password input from the system console without displaying it.
	 * Throws ConsoleNotSupportedException if the system console is not available.
	 *
	 * @param text
	 * - The message that displays to user before reading the input.
	 * @param trim
	 * - Whether trim the input that user has entered or not.
	 * @param textMode
	 * - Value that describes the text mode. 0 -> unchanged text mode(normal), 1 -> uppercase, -1 -> lowercase.
	 */
    public String readPassword(String text, boolean trim, int textMode) {
    	return this.readPassword(text, trim, textMode, -1);
	}

	/**
	 * Reads user password input from the system console without displaying it.
	 * Throws ConsoleNotSupportedException if the system console is not available.
	 *
	 * @param text
	 * - The message that displays to user before reading the input.
	 * @param trim
	 * - Whether trim the input that user has entered or not.
	 * @param textMode
	 * - Value that describes the text mode. 0 -> unchanged text mode(normal), 1 -> uppercase, -1 -> lowercase.
	 * @param length
	 * - The maximum number of first characters to keep from the input; values of 0 or less keep the whole input.
	 */
    public String readPassword(String text, boolean trim, int textMode, int length) {
        java.io.Console console = System.console(); //If the system doesn't support the console return null.
		String value = null;

		StringBuilder builder = new StringBuilder();

		// This check runs before the prompt, so nothing is printed when no console is attached,
		// such as when input is redirected.
		if(Objects.isNull(console)) {
			throw new ConsoleNotSupportedException("The system doesn't support console.");
		}

		this.printHelper(text, false, false);
    	// The empty prompt is passed because the message was already printed, animated, just
    	// above.
    	char[] passArray = console.readPassword(""); //reads the input without echoing it

		for(char c: passArray)
			builder.append(c);

		value = builder.toString();

		if(trim)
			value = value.trim();

		switch(textMode) {
			case -1:
				value = value.toLowerCase();
				break;
			case 1:
				value = value.toUpperCase();
				break;
		}

		// Same cut as in read: trim and case change run first, then at most length characters are
		// kept.
		if(length > 0) {

			if(length > value.length())
				length = value.length();

			builder = new StringBuilder();
			char[] array = value.toCharArray();

			for(int i = 0; i < length; i++)
				builder.append(array[i]);

			value = builder.toString();
		}

		return value;
    }

	/**
	 * Returns the shared Scanner, made anew only when System.in has been replaced. It is never
	 * closed, and the lines that it reads ahead stay in it for the next call.
	 */
	private Scanner getScanner() {
		if(this.scannerInput != System.in) {
			this.scannerInput = System.in;
			this.scanner = new Scanner(System.in);
		}

		return this.scanner;
	}

	private void printHelper(String text, boolean error, boolean nextLine) {
		// Null text prints nothing, not even the trailing line break.
		if(Objects.isNull(text))
			return; //if text is null doesn't print anything

		char[] array = text.toCharArray();

		for(char c: array) {
			try {
				// The sleep runs before every character, so n characters take about n times
				// animationTime milliseconds; with 50 ms, "Hello" takes about 250 ms. A zero time
				// prints with no delay. A negative time makes Thread.sleep throw; the catch prints
				// the trace and the character is still printed.
				Thread.sleep(this.animationTime);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (error)
				System.err.print(c);
			else
				System.out.print(c);
		}

		if(nextLine)
			System.out.println();
	}

	private void printHelper(String[] array, boolean elementNextLine, boolean nextLine) {
		if(Objects.isNull(array))
			return; //if array is null doesn't print anything

		for(String line: array) {
			try {
				// The sleep runs once per element, not per character, so each element appears
				// whole after a single delay.
				Thread.sleep(this.animationTime);
			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println(line);

			if(elementNextLine)
				System.out.println();
		}

		if(nextLine)
			System.out.println();
	}

	public int getAnimationTime() {
		return animationTime;
	}

	public void setAnimationTime(int animationTime) {
		this.animationTime = animationTime;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}
}
