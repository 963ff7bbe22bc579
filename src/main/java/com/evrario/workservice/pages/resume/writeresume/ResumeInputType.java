/*
 * Kinds of value a resume input row takes, carried into ResumeInputItemConfig by
 * setupInputItemClick.
 */
package com.evrario.workservice.pages.resume.writeresume;

public enum ResumeInputType {
    Phone,
    IDCardNumber,
    Email,
    Text,
    WeChat,
    QQ,
    Number
}
