package me.welletec.jack;

public class JSONParser {
}
