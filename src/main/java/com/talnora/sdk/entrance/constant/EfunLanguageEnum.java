/*
 * Languages the SDK can switch to. Each constant's name, such as "de_DE", is its language code,
 * and its argument is the language's name written in that language.
 */
package com.talnora.sdk.entrance.constant;

public enum EfunLanguageEnum {
    en_US("English"),
    zh_CH("简体中文"),
    ru_RU("Русский"),
    es_ES("Español"),
    pt_PT("Português"),
    de_DE("Deutsch"),
    fr_FR("Français");

    private final String languageName;

    EfunLanguageEnum(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return name();
    }

    public String getLanguageName() {
        return languageName;
    }
}
