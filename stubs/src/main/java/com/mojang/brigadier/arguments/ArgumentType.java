// Stand-in for Brigadier (not the real library): how an argument is read from the typed line.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** How many characters of rest, the line from this argument on, the argument takes. */
    int readLength(String rest);

    T parse(String text);
}
