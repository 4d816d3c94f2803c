/*
 * Tests a command-line loop as a separate JVM fed on standard input, checking echoed output and
 * exit status, and as an in-process object whose client callback gets each parsed line while
 * prompts and replies go to a byte buffer.
 */
package com.mirolor.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CommandLineTest {

    // runs the tester in its own process; returns {exit code, stdout, stderr}
    private static String[] tester(String input) throws Exception {
	Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
		"-cp", System.getProperty("java.class.path"), CommandLine.class.getName()).start();
	// Closing the stream ends the child's input.
	try (OutputStream os = p.getOutputStream()) {
	    os.write(input.getBytes());
	}
	// waitFor returns false if the child still runs after 20 seconds, failing instead of hanging.
	assertTrue(p.waitFor(20, TimeUnit.SECONDS));
	return new String[] { "" + p.exitValue(), new String(p.getInputStream().readAllBytes()),
		new String(p.getErrorStream().readAllBytes()) };
    }

    @Test
    public void testerEchoesCommandsAndQuits() throws Exception {
	String[] r = tester("set x 5\nhello\n\nlater\n");
	assertEquals("0", r[0]);
	assertTrue(r[1].contains(String.format("%ncommand-line tester> set: x, 5%n")));
	assertTrue(r[1].contains(String.format("%ncommand-line tester> hello: %n")));
	// The blank line ends the session, so later input is never echoed.
	assertFalse(r[1].contains("later"));

	// the end of input, without a blank line, ends it quietly
	r = tester("set x 5\nhello\n");
	assertEquals("0", r[0]);
	assertTrue(r[1].contains("set: x, 5") && r[1].contains("hello: "));
	assertEquals("", r[2]);
    }

    @Test
    public void libraryHandsLinesToClient() throws Exception {
	StringBuffer got = new StringBuffer();
	CommandLine cl = new CommandLine(new CommandLineable() {
	    public String doCommand(String cmd, String[] args) {
		got.append(cmd + " " + Arrays.toString(args) + ";");
		return "ran " + cmd;
	    }
	});
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	cl.setInputStream(new ByteArrayInputStream("set  x\t 5\n\t \n  hello\n".getBytes()));
	cl.setOutputStream(out);
	cl.setPromptString("> ");
	cl.start();
	String expected = String.format("%n> ran set%n> ran %n> ran hello%n> ");
	// Polls up to 100 times at 50 ms, about five seconds, until output matches.
	for (int i = 0; i < 100 && !out.toString().equals(expected); i++) Thread.sleep(50);
	assertEquals(expected, out.toString());
	// Whitespace runs split words; the whitespace-only line arrives as an empty command with null
	// args.
	assertEquals("set [x, 5]; null;hello [];", got.toString());
	assertEquals("> ", cl.getPromptString());
    }
}
