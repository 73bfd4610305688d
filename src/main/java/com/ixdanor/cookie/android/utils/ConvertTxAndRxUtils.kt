package com.ixdanor.cookie.android.utils

object ConvertTxAndRxUtils {

    /**
     * Binary units: 1 KB is 1024 bytes and 1 MB is 1048576 bytes.
     */
    private val UNIT_KB: Double = Math.pow(2.0, 10.0)
    private val UNIT_MB: Double = Math.pow(2.0, 20.0)

    fun convertRate(txOrRxBytes: Long): String {
        val bytes = txOrRxBytes.toDouble()
        var str = when {
            bytes < UNIT_KB -> {
                txOrRxBytes.toString()
            }
            bytes < UNIT_MB -> {
                (bytes / UNIT_KB).toString()
            }
            else -> {
                (bytes / UNIT_MB).toString()
            }
        }
        // Truncates to at most four characters without rounding, dropping a dot that would end
        // them. For example, 1536 bytes gives "1.5", 1100000 bytes (1.049 MB) gives "1.04" and
        // 153600 bytes (150.0 KB) gives "150".
        if (str.length > 4) {
            str = if (str.substring(0, 4).toDouble() >= 100 && str[3] == '.') {
                str.substring(0, 3)
            } else {
                str.substring(0, 4)
            }
        }
        return str
    }

    /**
     * Uses the same thresholds as convertRate, so the number and its unit always agree.
     */
    fun convertUnit(txOrRxBytes: Long): String {
        val bytes = txOrRxBytes.toDouble()
        return when {
            bytes < UNIT_KB -> {
                " B/s"
            }
            bytes < UNIT_MB -> {
                "KB/s"
            }
            else -> {
                "MB/s"
            }
        }
    }

}
