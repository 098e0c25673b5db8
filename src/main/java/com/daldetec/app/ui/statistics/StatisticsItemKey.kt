package com.daldetec.app.ui.statistics

// Single-argument function that ignores its input and always returns null.
object StatisticsItemKey : (Any?) -> Any? by { null }
