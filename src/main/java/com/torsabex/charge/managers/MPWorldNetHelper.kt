package com.torsabex.charge.managers
