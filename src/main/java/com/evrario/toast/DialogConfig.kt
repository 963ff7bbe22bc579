package com.evrario.toast

/** The kind of message a caller hands to ToastUtils; every kind shows as a plain toast. */
interface DialogConfig

class DefaultDialogConfig : DialogConfig
class ErrorDialogConfig : DialogConfig
class ErrorToastConfig : DialogConfig
class FallbackDialogConfig : DialogConfig
class NoticeDialogConfig : DialogConfig
class UploadingDialogConfig : DialogConfig
class WarningToastConfig : DialogConfig
class DefaultToastStyle : DialogConfig
class PatternViewHolder : DialogConfig
