/*
 * Prints one fixed line to standard output, then exits.
 */
package org.veldeza;

public class ConsoleDemoApp {

	public static void main(String[] args) {
		System.out.println("Github repository: https://git.example/console");
	}

}
