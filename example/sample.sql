-- Tables with column types, keys, CHECK, DEFAULT and an identity column
CREATE TABLE dept (dno INTEGER PRIMARY KEY, dname VARCHAR(20) NOT NULL UNIQUE, city VARCHAR(20) DEFAULT 'Oslo');
CREATE TABLE emp (eno INTEGER IDENTITY, ename VARCHAR(20) NOT NULL, dno INTEGER REFERENCES dept,
  sal DECIMAL(9,2) CHECK (sal >= 0), hired DATE, photo BLOB(100000), notes CLOB(10000));
INSERT INTO dept (dno, dname) VALUES (10, 'Sales'), (20, 'Dev');
INSERT INTO dept VALUES (30, 'Ops', 'Bergen');
INSERT INTO emp (ename, dno, sal, hired) VALUES ('Ada', 20, 5200.50, DATE '2019-03-01'), ('Grace', 20, 4800, NULL), ('Linus', 10, 3900.25, CURRENT_DATE);
SELECT * FROM dept ORDER BY dno;
SELECT e.ename, d.dname, e.sal * 12 AS yearly FROM emp e JOIN dept d ON e.dno = d.dno WHERE e.sal > 4000 ORDER BY yearly DESC;
SELECT d.dname, COUNT(e.eno), AVG(e.sal) FROM dept d LEFT JOIN emp e ON e.dno = d.dno GROUP BY d.dname ORDER BY 1;
SELECT ename FROM emp WHERE dno IN (SELECT dno FROM dept WHERE city = 'Oslo') AND ename LIKE '%a%';
UPDATE emp SET sal = sal * 1.1 WHERE dno = 10;
CREATE INDEX emp_sal ON emp (sal);
CREATE VIEW rich AS SELECT ename, sal FROM emp WHERE sal > 5000;
SELECT * FROM rich;
VALUES (1, 'one'), (2, 'two');
-- a function in a schema, called by its qualified name; the system functions of this connection
CREATE SCHEMA tools;
CREATE FUNCTION tools.yearly (m DECIMAL(9,2)) RETURNS DECIMAL(11,2) RETURN m * 12;
SELECT ename, tools.yearly(sal), CURRENT_USER, CURRENT_SCHEMA FROM emp WHERE dno = 10;
-- errors, each reported with its code: a duplicate key, a broken CHECK, an orphan row, a wrong value count
INSERT INTO dept VALUES (10, 'Again', NULL);
INSERT INTO emp (ename, sal) VALUES ('Bad', -1);
INSERT INTO emp (ename, dno) VALUES ('Lost', 99);
INSERT INTO emp (ename, dno) VALUES ('Short');
DELETE FROM dept WHERE dno = 20;
DROP VIEW rich;
DROP FUNCTION tools.yearly;
DROP SCHEMA tools;
DROP TABLE emp;
DROP TABLE dept;
