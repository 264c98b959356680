/*
 * Pairs a link status with the list of network issues found for it.
 */
package com.ixleto.iot.application.device.diagnostics

data class LinkParams(
    val issues: List<NetworkIssue>,
    val status: LinkStatus
)
