/*
 * Stand-in for the splash library's ConfigSplash (not served by any registry here): holds what the
 * app's initSplash() sets, for AwesomeSplash to show.
 */
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

public class ConfigSplash {

    /**
     * Every field starts at zero or null in this stub, so a value initSplash() leaves unset
     * becomes a zero delay, resource 0 or a null Techniques, unlike the library, which sets
     * defaults.
     */
    int backgroundColor;
    int animCircularRevealDuration;
    int revealFlagX;
    int revealFlagY;
    int logoSplash;
    int animLogoSplashDuration;
    Techniques animLogoSplashTechnique;
    String titleSplash;
    int titleTextColor;
    float titleTextSize;
    int animTitleDuration;
    Techniques animTitleTechnique;
    String titleFont;

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setAnimCircularRevealDuration(int animCircularRevealDuration) {
        this.animCircularRevealDuration = animCircularRevealDuration;
    }

    public int getAnimCircularRevealDuration() {
        return animCircularRevealDuration;
    }

    /**
     * This stub only stores the reveal flags and nothing reads them, unlike the library, which
     * uses them to place the circular reveal.
     */
    public void setRevealFlagX(int revealFlagX) {
        this.revealFlagX = revealFlagX;
    }

    public void setRevealFlagY(int revealFlagY) {
        this.revealFlagY = revealFlagY;
    }

    public void setLogoSplash(int logoSplash) {
        this.logoSplash = logoSplash;
    }

    public int getLogoSplash() {
        return logoSplash;
    }

    public void setAnimLogoSplashDuration(int animLogoSplashDuration) {
        this.animLogoSplashDuration = animLogoSplashDuration;
    }

    public int getAnimLogoSplashDuration() {
        return animLogoSplashDuration;
    }

    public void setAnimLogoSplashTechnique(Techniques animLogoSplashTechnique) {
        this.animLogoSplashTechnique = animLogoSplashTechnique;
    }

    public Techniques getAnimLogoSplashTechnique() {
        return animLogoSplashTechnique;
    }

    public void setTitleSplash(String titleSplash) {
        this.titleSplash = titleSplash;
    }

    public String getTitleSplash() {
        return titleSplash;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setAnimTitleDuration(int animTitleDuration) {
        this.animTitleDuration = animTitleDuration;
    }

    public int getAnimTitleDuration() {
        return animTitleDuration;
    }

    public void setAnimTitleTechnique(Techniques animTitleTechnique) {
        this.animTitleTechnique = animTitleTechnique;
    }

    public Techniques getAnimTitleTechnique() {
        return animTitleTechnique;
    }

    public void setTitleFont(String titleFont) {
        this.titleFont = titleFont;
    }

    public String getTitleFont() {
        return titleFont;
    }
}
