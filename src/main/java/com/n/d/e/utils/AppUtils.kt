/*
 * Collects the installed apps that are not system apps, not stopped and not this app, and reports
 * each one to a listener on the main thread. It first reads device-wide used memory, then splits
 * the package list into blocks that run in parallel on the IO dispatcher. Each block gives every
 * app it keeps a memory figure picked at random between half and all of an even share of that used
 * memory. The listener gets code 0 with an ApkInfo for each app, and code 1 with null once all
 * blocks finish or the list is empty.
 */
package com.n.d.e.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import kotlin.random.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Loads the installed user apps in parallel blocks and reports each one to a listener.
 */

suspend fun findRunningApps(
    context: Context, processNum: Int, listener: (Int, AppUtils.ApkInfo?) -> Unit
) = coroutineScope {
    // Any exception that escapes the steps below is swallowed, so the caller learns of progress
    // only through the listener.
    try {
        /**
         * Step 1: Retrieve memory data
         */
        val usedMemory: Long
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // This is used memory for the whole device: total RAM minus what is available.
            usedMemory = memoryInfo.totalMem - memoryInfo.availMem
        } catch (e: Exception) {
            // If memory cannot be read, it returns without ever calling the listener, not even
            // with code 1.
            return@coroutineScope
        }

        /**
         * Step 2: Retrieve installed package list
         */
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageManager: PackageManager = context.packageManager
        // A failed query is treated like an empty list, which leads to a single code 1 call and
        // nothing else.
        val listPackages: MutableList<PackageInfo> = try {
            packageManager.getInstalledPackages(0)
        } catch (e: Exception) {
            mutableListOf()
        }
        if (listPackages.isEmpty()) {
            withContext(Dispatchers.Main) {
                try {
                    listener(1, null)
                } catch (e: Exception) {
                }
            }
            return@coroutineScope
        }

        /**
         * Step 3: Split the packages into blocks and load app name, icon ... of each block in parallel
         */
        val deferredList = mutableListOf<Deferred<Unit>>()
        try {
            val totalItems = listPackages.size
            // At least one item a block, so fewer packages than processNum still advance.
            val itemsPerBlock = (totalItems / processNum).coerceAtLeast(1)
            // Starting one block before zero lets the loop advance first and test afterwards. With
            // 25 packages and processNum 4, itemsPerBlock is 6, giving blocks 0-6, 6-12, 12-18,
            // 18-24 and 24-25. That makes five blocks rather than four, with the last one clamped
            // to the list size.
            var blockStart = -itemsPerBlock
            var blockEnd = 0
            do {
                blockStart += itemsPerBlock
                blockEnd += itemsPerBlock
                if (blockEnd > totalItems) {
                    blockEnd = totalItems
                }
                val block = listPackages.subList(blockStart, blockEnd)
                deferredList.add(async(Dispatchers.IO) {
                    var listFilterPackages: MutableList<PackageInfo> = mutableListOf()
                    for (current in block) {
                        val infor = current.applicationInfo
                        if (infor.packageName != context.packageName
                            && (infor.flags and ApplicationInfo.FLAG_SYSTEM) == 0
                            && (infor.flags and ApplicationInfo.FLAG_STOPPED) == 0
                        ) {
                            listFilterPackages.add(current)
                        }
                    }
                    // Each block divides the used memory by its own count of kept apps. A block
                    // that keeps none divides by zero, and the catch then uses a tenth of the used
                    // memory instead.
                    val averageMemory: Long = try {
                        usedMemory / listFilterPackages.size
                    } catch (e: Exception) {
                        usedMemory / 10
                    }
                    for (current in listFilterPackages) {
                        val infor = current.applicationInfo
                        if (infor.packageName != context.packageName
                            && (infor.flags and ApplicationInfo.FLAG_SYSTEM) == 0
                            && (infor.flags and ApplicationInfo.FLAG_STOPPED) == 0
                        ) {
                            val appName: String = infor.loadLabel(packageManager).toString()
                            val appImg = infor.loadIcon(packageManager)
                            val packageName = infor.packageName
                            val versionName = current.versionName
                            val versionCode: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                current.longVersionCode
                            } else {
                                current.versionCode.toLong()
                            }
                            // With an average of 1000, the figure is a random value from 500 to
                            // 1000.
                            val memory: Long = (averageMemory / 2..averageMemory).random(Random)
                            val apkInfo =
                                AppUtils.ApkInfo(appName, packageName, versionName, versionCode, appImg, true, memory, null, 0)
                            // Each app is reported as soon as it is built, switching to the main
                            // thread for each call. Listener exceptions are ignored, so one
                            // failing call does not stop the rest of the block.
                            withContext(Dispatchers.Main) {
                                try {
                                    listener(0, apkInfo)
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                })
            } while (blockEnd < totalItems)
            // Waiting here makes code 1 come after every code 0 call. An exception rethrown by
            // await, or a processNum of zero dividing by zero, skips to the catch and still
            // reaches the final code 1.
            for (i in deferredList) {
                i.await()
            }
        } catch (e: Exception) {
        }
        try {
            withContext(Dispatchers.Main) {
                listener(1, null)
            }
        } catch (e: Exception) {
        }
    } catch (e: Exception) {
    }
}
