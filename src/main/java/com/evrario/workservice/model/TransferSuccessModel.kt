package com.evrario.workservice.model

/**
 * The mode transfer a successful /ui/app/transferapply created.
 */
data class TransferSuccessModel(
        val transfer_id: String? = null
)
