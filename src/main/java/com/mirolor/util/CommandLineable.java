package com.mirolor.util;

/**
 * Receiver of the commands read by a {@link CommandLine}.
 */
public interface CommandLineable {

    /**
     * This interface method needs to be implemented in order to support a
     * command-line interface (installable by "CommandLine" objects).
     * Commands should be implemented in a manner similar to that of C's 
     * "main" routine, where command (first item on the command line) and 
     * arguments are tokenized into a "command" name and an array of tokenized 
     * argument strings.  Additionally, a prompt string may be returned to 
     * the caller of CommandLineable instances in within the "doCommand" 
     * instance method.
     * @param cmd the command as was specified in the command-line.  If this 
     * String is empty (that is to say, "") then the line was blank and args 
     * is null.
     * @param args a list of arguments associated with this instance or execution of 
     * doCommand.
     * @return The prompt String being returned will become the active new 
     * prompt.
     */
    public String doCommand(String cmd, String[] args);


};
