/*
 * Defines an internal lambda that takes no arguments and does nothing when invoked.
 */
package com.bralatia.xiangyi.viewmodel

internal val commonDialogNoOp: () -> Unit = {}
