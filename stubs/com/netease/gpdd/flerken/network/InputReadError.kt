// Stands in for the Flerken device-id SDK's InputReadError: a read failure of the caller's input
// stream, told apart from network errors.
package com.netease.gpdd.flerken.network

import java.io.IOException

class InputReadError(message: String, cause: Throwable? = null) : IOException(message, cause)
