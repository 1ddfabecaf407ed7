/*
 * Checks Console's behaviour by swapping System.in, System.out and System.err for byte streams
 * before each test and restoring them after. Every print can then be compared as text, and every
 * read is fed from a prepared string. Console is a shared instance, so teardown also resets the
 * animation time to 0 and the line count to 20, keeping one test's settings out of the next. Each
 * test gets fresh buffers, and output accumulates across calls within one test.
 */
package org.veldeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.veldeza.exception.ConsoleNotSupportedException;

class ConsoleTest {

	/**
	 * Reset sequence that each coloured print is expected to write after its text.
	 */
	private static final String RESET = "\033[0m";

	private final InputStream in = System.in;
	private final PrintStream out = System.out;
	private final PrintStream err = System.err;
	private final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
	private final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	void swapStreams() {
		System.setOut(new PrintStream(this.outBytes, true));
		System.setErr(new PrintStream(this.errBytes, true));
		// Empty input makes a read with nothing prepared meet end of stream instead of waiting on
		// the terminal.
		this.input("");
		this.console = Console.getInstance(0);
	}

	@AfterEach
	void restoreStreams() {
		this.console.setAnimationTime(0);
		this.console.setLine(20);
		System.setIn(this.in);
		System.setOut(this.out);
		System.setErr(this.err);
	}

	private void input(String text) {
		System.setIn(new ByteArrayInputStream(text.getBytes()));
	}

	private String out() {
		return this.outBytes.toString();
	}

	private String err() {
		return this.errBytes.toString();
	}

	@Test
	void getInstanceSharesOneConsoleAndIgnoresALaterTime() {
		// The first getInstance call in setup fixed the time at 0, so asking again with 500
		// returns the same object and leaves the time unchanged.
		assertSame(this.console, Console.getInstance(500));
		assertEquals(0, this.console.getAnimationTime());
	}

	@Test
	void printAnimatesEachCharacterWithTheSharedTime() {
		this.console.setAnimationTime(20);
		long start = System.nanoTime();
		this.console.print("Hello", true);

		// Five characters at 20 ms each take at least 100 ms, that is 100,000,000 ns.
		assertTrue(System.nanoTime() - start >= 100_000_000L);
		assertEquals("Hello" + System.lineSeparator(), this.out());
	}

	@Test
	void timeOverloadsPutThePreviousTimeBack() {
		this.console.setAnimationTime(1);
		long start = System.nanoTime();
		// This overload delays 30 ms per character (3 × 30 = 90 ms) and then puts back the earlier
		// time of 1; the checks after each overload confirm this.
		this.console.print("abc", false, 30);
		assertTrue(System.nanoTime() - start >= 90_000_000L);
		assertEquals(1, this.console.getAnimationTime());

		this.console.printArray(new String[]{"a"}, false, false, 2);
		assertEquals(1, this.console.getAnimationTime());

		this.console.printList(new String[]{"a"}, null, false, false, 2);
		assertEquals(1, this.console.getAnimationTime());
	}

	@Test
	void printArrayPrintsOneElementALine() {
		String n = System.lineSeparator();
		this.console.printArray(new String[]{"a", "b"}, false, false);
		assertEquals("a" + n + "b" + n, this.out());
	}

	@Test
	void printArrayWithElementNextLineAddsABlankLineAfterEach() {
		String n = System.lineSeparator();
		// With both flags set, each element is followed by a blank line and one more break ends
		// the array: a, two breaks, b, three breaks.
		this.console.printArray(new String[]{"a", "b"}, true, true);
		assertEquals("a" + n + n + "b" + n + n + n, this.out());
	}

	@Test
	void printCharactersRepeatsTheCharacter() {
		this.console.printCharacters('-', 3, true);
		// This print ends with a bare \n, not the platform line separator.
		assertEquals("---\n", this.out());
	}

	@Test
	void colouredPrintsWriteTheirTextInsideColourAndResetAndErrorsOnErr() {
		this.console.printError("e", false);
		this.console.printInformation("i", false);
		this.console.printSuccess("s", false);
		this.console.printWarning("w", false);

		// The error print writes only its colour and reset to out; its text goes to err.
		assertEquals("\033[0;31m" + RESET + "\033[0;34mi" + RESET + "\033[0;32ms" + RESET + "\033[0;33mw" + RESET, this.out());
		assertEquals("e", this.err());
	}

	@Test
	void exceptionsPrintInRed() {
		RuntimeException exception = new RuntimeException("boom");
		this.console.printExceptionMessage(exception, false);
		assertEquals("boom", this.err());

		this.console.printExceptionStackTrace(exception, false);
		// err still holds the earlier "boom", so the stack trace follows it directly.
		assertTrue(this.err().startsWith("boomjava.lang.RuntimeException: boom"));
		assertTrue(this.err().contains("at org.veldeza.ConsoleTest.exceptionsPrintInRed"));
		assertEquals("\033[0;31m" + RESET + "\033[0;31m" + RESET, this.out());
	}

	@Test
	void printListJoinsStartNumberAndElement() {
		String n = System.lineSeparator();
		this.console.printList(new String[]{"first", "second"}, "- ", true, false);
		assertEquals("- [1] first" + n + "- [2] second" + n, this.out());
	}

	@Test
	void printListOfNullPrintsNothing() {
		// A null array prints nothing even with both flags set.
		this.console.printList(null, "- ", true, true);
		assertEquals("", this.out());
	}

	@Test
	void askYesOrNoAnswersOneOrTwoWhateverTheCase() {
		this.input("y\nN\n");
		assertEquals(1, this.console.ask("Continue", false));
		assertEquals(2, this.console.ask("Continue", false));
		// Y and N match in either case and give 1 and 2, and the prompt is printed once per
		// question.
		assertEquals("Continue? [Y,N] Continue? [Y,N] ", this.out());
	}

	@Test
	void printQuestionResetsTheColourAfterTheAnswer() {
		this.input("n\n");
		assertEquals(2, this.console.printQuestion("Continue", false));
		// The cyan prompt is printed, and the reset is written only after the answer is read.
		assertEquals("\033[0;36mContinue? [Y,N] " + RESET, this.out());
	}

	@Test
	void askWithoutRepeatGivesMinusOneWhenUnmatched() {
		this.input("maybe\n");
		assertEquals(-1, this.console.ask("Continue", false));
	}

	@Test
	void askWithOptionsMatchesCaseOnlyWhenCaseSensitive() {
		String[] options = {"Red", "Green"};
		this.input("green\ngreen\n");
		// "green" matches the second option only when case is ignored; the case-sensitive call
		// finds no match and, without repeat, returns -1.
		assertEquals(2, this.console.ask("Colour", options, false, false));
		assertEquals(-1, this.console.ask("Colour", options, true, false));
	}

	@Test
	void askWithRepeatAsksAgainUntilAMatch() {
		this.input("blue\nRed\n");
		assertEquals(1, this.console.ask("Colour", new String[]{"Red", "Green"}, true, true));
		// "blue" fails, so the prompt is printed again, and "Red" then gives 1.
		assertEquals("Colour? [Red,Green] Colour? [Red,Green] ", this.out());
	}

	@Test
	void askRefusesAnEmptyOptionsArrayBeforeAnyPrompt() {
		assertThrows(NullPointerException.class, () -> this.console.ask("Colour", new String[0], false, false));
		assertEquals("", this.out());
	}

	@Test
	void clearPrintsGetLineBlankLines() {
		this.console.clear();
		// With 20 lines, clear writes 20 breaks; after setLine(3), the next clear adds 3 more to
		// the same buffer, and clear(0) adds none.
		assertEquals(repeat(20), this.out());

		this.console.setLine(3);
		this.console.clear();
		assertEquals(repeat(23), this.out());

		this.console.clear(0);
		assertEquals(repeat(23), this.out());
	}

	private static String repeat(int count) {
		// Replaces the zero chars of a new array with \n, giving count line breaks.
		return new String(new char[count]).replace('\0', '\n');
	}

	@Test
	void pressEnterWaitsForALine() {
		this.input("\n");
		this.console.pressEnter(true, true);
		// Both flags put a line break around the message.
		assertEquals("\nPress enter to continue!...\n", this.out());
	}

	@Test
	void readTrimsChangesCaseAndCuts() {
		// Traced in order: true trims; 1 upper-cases; 0 keeps case and cuts to 3; 10 exceeds the
		// length; trimming "  SeCret  " with -1 lower-cases and cutting to 3 gives "sec".
		this.input("  Alice  \nBob\nsecret\nsecret\n  SeCret  \n");
		assertEquals("Alice", this.console.read("Name: ", true));
		assertEquals("BOB", this.console.read("Name: ", false, 1));
		assertEquals("sec", this.console.read("Word: ", false, 0, 3));
		assertEquals("secret", this.console.read("Word: ", false, 0, 10));
		assertEquals("sec", this.console.read("Word: ", true, -1, 3));
		assertEquals("Name: Name: Word: Word: Word: ", this.out());
	}

	@Test
	void twoCallsOnOneInputEachGetTheirOwnLine() {
		// Both answers come from one prepared stream, and each call consumes only its own line.
		this.input("y\nalice\n");
		assertEquals(1, this.console.ask("Continue", false));
		assertEquals("alice", this.console.read("Name: ", false));
	}

	@Test
	void readPasswordWithoutAConsoleThrowsAndPrintsNothing() {
		// With no console attached, as in a test run, readPassword throws before printing its
		// prompt.
		assertThrows(ConsoleNotSupportedException.class, () -> this.console.readPassword("Password: ", true));
		assertEquals("", this.out());
	}

	@Test
	void demoPrintsTheRepositoryLine() {
		// The demo's main prints exactly one line.
		ConsoleDemoApp.main(new String[0]);
		assertEquals("Github repository: https://git.example/console" + System.lineSeparator(), this.out());
	}
}
