package com.torsabex.charge.helpers.payment
