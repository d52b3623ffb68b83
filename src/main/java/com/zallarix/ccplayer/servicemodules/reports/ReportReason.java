package com.zallarix.ccplayer.servicemodules.reports;

/** A reason one may report for: the text shown, and whether it is chosen. */
class ReportReason {
    private final String text;
    /**
     * Starts false, so each new reason begins unchosen.
     */
    private boolean selected;

    ReportReason(String text, int value) {
        this.text = text;
    }

    String getText() {
        return text;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }
}
