package com.taldevex.dtrigger;

import com.taldevex.ctrigger.ctriggerCompilerFactory;

/** DROP TRIGGER: made like CREATE TRIGGER, see ctriggerCompilerFactory. */
public class dtriggerCompilerFactory extends ctriggerCompilerFactory
{
}
