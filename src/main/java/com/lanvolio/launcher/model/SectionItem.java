package com.lanvolio.launcher.model;

import com.lanvolio.launcher.interfaces.Item;

/**
 * The letter header above the apps whose labels start with it.
 */
public class SectionItem implements Item {
    private final char alphabet;

    public SectionItem(char alphabet) {
        this.alphabet = alphabet;
    }

    public char getAlphabet() {
        return alphabet;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
