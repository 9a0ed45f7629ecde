/*
 * Holds a final reference to the list of languages exactly as passed, without copying it.
 */
package com.talvano.costadelsol.event;

import com.talvano.costadelsol.model.Language;

import java.util.List;

public class LanguagesFetchedEvent {

    public final List<Language> languages;

    public LanguagesFetchedEvent(List<Language> languages) {
        this.languages = languages;
    }
}
