package app.appeals

interface RemoteFetcher {
    /**
     * Each implementation decides which extra parameters go with the URL request.
     */
    fun fetchByUrl(url: String): hf.j_2<okhttp3.ResponseBody>
}
