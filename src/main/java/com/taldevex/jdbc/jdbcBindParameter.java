package com.taldevex.jdbc;

public class jdbcBindParameter
{
}
