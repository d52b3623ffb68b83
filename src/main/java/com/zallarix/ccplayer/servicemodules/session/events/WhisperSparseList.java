/*
 * Groups lists of Whisper objects in a SparseArray keyed by an int type, held in a public field
 * that callers must assign before use.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import android.util.SparseArray;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

import java.util.ArrayList;

/**
 * 多个悄悄话记录的组合
 *
 */

public class WhisperSparseList {
    public SparseArray<ArrayList<Whisper>> whispersByType;
}
