package com.torsabex.charge.managers

// The upload result of PAX logs is not acted upon.
internal val autoUploadPaxLogsMessageCallback: (String, Boolean) -> Unit = { _, _ -> }
