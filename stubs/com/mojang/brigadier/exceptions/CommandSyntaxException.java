package com.mojang.brigadier.exceptions;

/**
 * Stand-in for Brigadier, Mojang's command library, which no registry here serves: a command line
 * that cannot be parsed or run.
 */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
