/*
 * The avatar arrives as an image path to download, and the name as plain text.
 */
package com.meldevo.stickk.interfaces;

/**
 * The screen that shows the user's avatar and name in its menu.
 */
public interface ProfileContainerListener {
    void downloadImageProfileBurgerMenu(String imagePath);

    void setUsername(String username);
}
