package com.fennobex.baseviewmodel.action

/** A one-shot event a view model sends to its screen (navigate, show a message...). */
interface ViewAction
