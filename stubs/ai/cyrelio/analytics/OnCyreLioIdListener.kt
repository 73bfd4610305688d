// Stand-in for the CyreLio analytics SDK's id callback.
package ai.cyrelio.analytics

interface OnCyreLioIdListener {
    fun onCyreLioIdCompleted(cyreLioId: String)
}
