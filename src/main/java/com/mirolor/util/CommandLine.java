/*
 * Runs a simple command loop over a pair of streams on a low-priority background thread started by
 * start(). Each pass prints any pending message and the prompt string, reads one line, splits it
 * on whitespace into a command and its arguments, and passes them to the client. The string the
 * client returns is kept and printed before the next prompt. Streams and prompt string should be
 * set before start(), since the thread reads these fields.
 */
package com.mirolor.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * Reads commands from an input stream on a background thread, hands them to a
 * {@link CommandLineable} client and prints the prompt it returns.
 */
public class CommandLine { 


// PRIVATE ACCESS
    
    // creates a thread that automatically prints a prompt string
    private static class PromptThread extends Thread {
	public PromptThread(CommandLine cl) {
	    commandLine = cl;
	    setPriority(Thread.MIN_PRIORITY);
	}
	public void run() {
	    try {
		while (true) {
		    // m_prompt is null until setPromptString or the first command runs, so it is treated
		    // as an empty message.
		    commandLine.prompt(commandLine.m_prompt == null ? "" : commandLine.m_prompt);
		    // At end of input this is null, which ends the loop.
		    String s = commandLine.m_in.readLine();
		    if (s == null) break;
		    StringTokenizer st = new StringTokenizer(s);
		    // A blank or all-whitespace line passes args as null rather than an empty array.
		    if (st.countTokens() == 0) {
			commandLine.m_prompt = commandLine.m_client.doCommand("", null);
		    } else {
			String cmd = st.nextToken();
			// For "copy a b" this gives cmd "copy" and args {"a", "b"}; "ls" alone gives an empty
			// array.
			String[] args = new String[st.countTokens()];
			for (int i = 0; i < args.length; i++) {
			    args[i] = st.nextToken();
			}
			commandLine.m_prompt = commandLine.m_client.doCommand(cmd, args);
		    }
		}
	    } catch (IOException e) {
		e.printStackTrace(System.err);
	    } catch (NullPointerException e) {
		e.printStackTrace(System.err);
	    }
	}
	
	private CommandLine commandLine;
    }
    
    
// PUBLIC ACCESS

    public CommandLine(CommandLineable cl) {
	m_client = cl;
	setInputStream(System.in);
	setOutputStream(System.out);
    }


    // PROMPT STUFF >>>
    public void setPromptString(String pre) {
	promptString = pre;
	// Clears any pending message so the next prompt shows only the new prompt string.
	m_prompt = "";
    }
    public String getPromptString() {
	return promptString;
    }
    public synchronized void prompt(String msg) throws IOException {
	// An empty message still prints the line break, so the prompt always starts on a fresh line.
	if (msg.length() > 0) m_out.print(msg);
	m_out.println();
	m_out.print(promptString);
	m_out.flush();
    }
    // PROMPT STUFF <<<
    
    
    public synchronized void start() {
	new PromptThread(this).start();
    }
    public void setInputStream(InputStream is) {
	m_in = new DataInputStream(is);
    }
    public void setOutputStream(OutputStream os) {
	m_out = new PrintWriter(os);
    }
    
    
    public static void main(String[] args) {
	try {
	    CommandLineable cl = new CommandLineable() {
		public String doCommand(String cmd, String[] args) {
		    // A blank line reaches here with null args, so the demo exits on an empty line.
		    if (cmd == null || args == null) System.exit(0);
		    System.out.print(cmd+": ");
		    for (int i = 0; i < args.length; i++) {
			System.out.print(args[i]+(i==args.length-1?"":", "));
		    }
		    System.out.println();
		    return "";
		}
	    };
	    CommandLine cmdLine = new CommandLine(cl);
	    cmdLine.setPromptString("command-line tester> ");
	    cmdLine.start();
	} catch (Exception e) {
	    e.printStackTrace(System.err);
	}
    }



    /* private members */
    private String promptString;
    private CommandLineable m_client;
    private DataInputStream m_in;
    private PrintWriter m_out;
    private String m_prompt;
};
