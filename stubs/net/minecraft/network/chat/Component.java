package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: a chat message of plain
 * text.
 */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }
}
