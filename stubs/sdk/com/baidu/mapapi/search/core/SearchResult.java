// Stand-in for com.baidu.mapapi.search.core.SearchResult (Baidu Map SDK search, served by no
// registry): a search answer and whether it found anything.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Only two codes here; the SDK has more, such as NETWORK_ERROR.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
