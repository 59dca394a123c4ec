package com.bratedex.hydra.ktx

import org.json.JSONArray
import org.json.JSONObject

// ============================================
//  JSON OBJECT
// ============================================

operator fun JSONArray.iterator(): Iterator<JSONObject> = (0 until length()).asSequence().map {
    get(it) as JSONObject
}.iterator()
