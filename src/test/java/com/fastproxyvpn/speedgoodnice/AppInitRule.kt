package com.fastproxyvpn.speedgoodnice

import org.junit.rules.ExternalResource

/**
 * AppApplication re-initialises PtnNetHelper on Dispatchers.IO 1 s after onCreate. Robolectric makes a new
 * application for each test while PtnNetHelper (a Kotlin object) lives on in the JVM, so a shorter test's
 * late re-initialisation would point the next test's PtnNetHelper at the old application: each test lasts
 * past it.
 */
class AppInitRule : ExternalResource() {
    private var started = 0L

    override fun before() {
        started = System.nanoTime()
    }

    override fun after() {
        val left = 1500 - (System.nanoTime() - started) / 1_000_000
        if (left > 0) Thread.sleep(left)
    }
}
