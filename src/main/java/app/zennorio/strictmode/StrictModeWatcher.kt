/*
 * Serves as a reflection proxy handler that intercepts calls named log and treats their first
 * argument as a strict-mode violation, logging its stack trace when its recorded duration is over
 * 32 ms. The duration field and stack trace method are found by name on the first violation and
 * cached for later calls. install is empty, so the handler does no setup of its own.
 */
package app.zennorio.strictmode

import app.gaming.keymap.ExtFunctionsKt
import android.content.Context
import app.xlog.NcgLog
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class StrictModeWatcher : InvocationHandler, CrashMonitorHook {

    private val tag = "StrictModeWatcher"

    // 耗时容忍阈值32ms
    private val thresholdMillis = 32

    /**
     * Looked up once from the first violation's class and then reused for every later argument.
     */
    private var durationField: Field? = null

    private var stackTraceMethod: Method? = null

    override fun install(context: Context, monitorContext: MonitorContext) {
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        // Any reflection failure in reportViolation is logged here, and the call then falls
        // through: Object's methods are answered by this handler, and any other call returns
        // Unit.
        try {
            // Watch for violation
            if (ExtFunctionsKt.equalsNonEmpty(method?.name, "log") && !args.isNullOrEmpty()) {
                val arg = args[0]
                reportViolation(arg)
                return Unit
            }
        } catch (e: Exception) {
            NcgLog.errorWithStack(tag, e)
        }
        return if (method?.declaringClass == Any::class.java) method.invoke(this, *args.orEmpty()) else Unit
    }

    private fun reportViolation(violation: Any) {
        // The lookup runs again on a later violation only if the earlier search found nothing.
        if (durationField == null) {
            durationField = violation.javaClass.declaredFields
                .find { ExtFunctionsKt.equalsNonEmpty("durationMillis", it.name) }
        }
        if (stackTraceMethod == null) {
            stackTraceMethod = violation.javaClass.declaredMethods
                .find { ExtFunctionsKt.equalsNonEmpty("getStackTrace", it.name) }
        }
        // If no matching member was found, the non-null assertion throws, and invoke catches and
        // logs the exception.
        val durationMillis = durationField!!.get(violation) as Int
        // Example: a duration of exactly 32 is not reported, while 33 is logged with its stack
        // trace.
        if (durationMillis > thresholdMillis) {
            val stackTrace = stackTraceMethod!!.invoke(violation) as String
            NcgLog.warnTagged(tag, "Detect cost $durationMillis ms, StackTrace:\n$stackTrace")
        }
    }

}
