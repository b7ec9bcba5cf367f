package annotations

/** Marks a PtnNetApiService call as a request to the app's backend; HttpInterceptor logs its body. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NetRequest
