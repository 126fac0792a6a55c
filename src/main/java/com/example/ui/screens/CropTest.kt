/*
 * Builds crop-image contract options and a crop contract inside one method; nothing is launched or
 * returned.
 */
package com.example.ui.screens

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions

class CropTest {
    fun test() {
        // Options pair a null uri with the library's default crop settings.
        val options = CropImageContractOptions(
            uri = null,
            cropImageOptions = CropImageOptions()
        )
        val contract = CropImageContract()
    }
}
