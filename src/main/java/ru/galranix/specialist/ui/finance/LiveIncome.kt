package ru.galranix.specialist.ui.finance
