/*
 * Walks through Console in order: plain, coloured and numbered-list prints with a shared 20 ms
 * per-character animation, a yes/no question whose numeric answer is echoed, a line read, and a
 * password read.
 */
import org.veldeza.Console;
import org.veldeza.exception.ConsoleNotSupportedException;

/**
 * A short tour of Console; run it in a terminal from the README's command.
 */
public class ConsoleExample {

	public static void main(String[] args) {
		Console console = Console.getInstance(20);

		console.print("Hello from Console!", true);
		console.printSuccess("This line is green.", true);
		console.printList(new String[]{"print", "ask", "read"}, "- ", true, false);

		int answer = console.ask("Continue", true);
		console.print("ask returned " + answer, true);

		String name = console.read("Your name: ", true);
		console.print("Hello, " + name + "!", true);

		try {
			// When no console supports hidden input, readPassword throws and the exception's
			// message is printed.
			String password = console.readPassword("Password: ", false);
			console.print("Your password has " + password.length() + " characters.", true);
		} catch (ConsoleNotSupportedException exception) {
			console.printExceptionMessage(exception, true);
		}
	}
}
