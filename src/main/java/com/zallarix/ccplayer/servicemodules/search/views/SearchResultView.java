package com.zallarix.ccplayer.servicemodules.search.views;

/** A view that shows search results as they load. */
public interface SearchResultView<T> extends DataLoadView<T> {
}
